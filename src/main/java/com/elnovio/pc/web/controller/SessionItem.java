package com.elnovio.pc.web.controller;

/**
 * An item the user worked on in this session, kept in the user's recent lists. Two items are the
 * same item when they are of one class and serialize alike.
 */
public abstract class SessionItem {
  /** The item's data as stored in the user's preferences; it holds no '|'. */
  public abstract String serialize();

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((SessionItem) o).serialize().equals(serialize());
  }

  @Override
  public int hashCode() {
    return serialize().hashCode();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + serialize();
  }
}
