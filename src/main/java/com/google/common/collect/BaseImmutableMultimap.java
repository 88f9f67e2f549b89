/*
 * Abstract multimap base on AbstractMultimap that re-declares get, removeAll, clear, containsKey
 * and size as abstract, so every concrete subclass must implement them itself. @CompatibleWith
 * lets Error Prone check that keys passed as Object match K.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.CompatibleWith;

import java.util.Collection;

@GwtCompatible
abstract class BaseImmutableMultimap<K, V> extends AbstractMultimap<K, V> {
  public BaseImmutableMultimap() {}

  @Override
  public abstract Collection<V> get(K key);

  @CanIgnoreReturnValue
  @Override
  public abstract Collection<V> removeAll(@CompatibleWith("K") Object key);

  @Override
  public abstract void clear();

  @Override
  public abstract boolean containsKey(@CompatibleWith("K") Object key);

  @Override
  public abstract int size();
}
