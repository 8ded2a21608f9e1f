package com.cyveno;

public final class R {
  private R() {}
}
