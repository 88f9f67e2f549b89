/*
 * Multimap contract for a view restricted by an entry predicate. Besides the Multimap methods, it
 * exposes a second multimap through unfiltered and the predicate each entry is tested against. The
 * predicate is typed over Map.Entry<K, V>, so it can inspect key and value together. The remaining
 * members restate Multimap's methods unchanged, keeping the same signatures with Error Prone hints
 * attached.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Predicate;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.CompatibleWith;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

@GwtCompatible
interface FilteredMultimap<K, V> extends Multimap<K, V> {

  Multimap<K, V> unfiltered();

  /**
   * Typed as Predicate<? super Map.Entry<K, V>>, so a predicate written for a wider entry type,
   * such as Map.Entry<Object, Object>, is accepted too.
   */
  Predicate<? super Map.Entry<K, V>> entryPredicate();

  @Override
  Collection<V> get(
      K key);

  @CanIgnoreReturnValue
  @Override
  Collection<V> removeAll(
      @CompatibleWith("K") Object key);

  @CanIgnoreReturnValue
  @Override
  Collection<V> replaceValues(
      K key, Iterable<? extends V> values);

  @Override
  Collection<Map.Entry<K, V>> entries();

  @Override
  Map<K, Collection<V>> asMap();

  @Override
  Collection<V> values();

  @Override
  void clear();

  @Override
  boolean containsEntry(@CompatibleWith("K") Object key, @CompatibleWith("V") Object value);

  @Override
  boolean containsKey(@CompatibleWith("K") Object key);

  @Override
  boolean containsValue(@CompatibleWith("V") Object value);

  @Override
  boolean isEmpty();

  @Override
  Set<K> keySet();

  @Override
  Multiset<K> keys();

  @CanIgnoreReturnValue
  @Override
  boolean put(K key, V value);

  @CanIgnoreReturnValue
  @Override
  boolean putAll(Multimap<? extends K, ? extends V> multimap);

  @CanIgnoreReturnValue
  @Override
  boolean putAll(K key, Iterable<? extends V> values);

  @CanIgnoreReturnValue
  @Override
  boolean remove(@CompatibleWith("K") Object key, @CompatibleWith("V") Object value);

  @Override
  int size();
}
