package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

/**
 * Protostuff enum with explicit wire numbers; RETRIEVE_NONE is negative, so it does not follow
 * declaration order.
 */
public enum TypeVersionValue implements EnumLite<TypeVersionValue> {
  /** get version all the versions regardless of the version(s) in the request */
  RETRIEVE_ALL(0),
  /** get version none of the versions regardless of the version(s) in the request */
  RETRIEVE_NONE(-1);

  private TypeVersionValue(int number) {
    this.number = number;
  }

  public final int number;

  public int getNumber()
  {
    return number;
  }

  /**
   * Any number other than -1 or 0 gives null, not an exception.
   */
  public static TypeVersionValue valueOf(int number) {
    switch(number) {
      case -1: return RETRIEVE_NONE;
      case 0: return RETRIEVE_ALL;
      default: return null;
    }
  }
}
