/*
 * Combines FilteredMultimap and SetMultimap, narrowing collection-returning methods to Set so a
 * filtered set multimap keeps set types. unfiltered returns a SetMultimap, while get, removeAll,
 * replaceValues and entries return sets instead of plain collections. asMap still maps keys to
 * Collection<V>, and values still returns a Collection<V>, matching the inherited signatures.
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
interface FilteredSetMultimap<K, V> extends FilteredMultimap<K, V>, SetMultimap<K, V> {
  @Override
  SetMultimap<K, V> unfiltered();

  @Override
  Set<V> get(
      K key);

  @CanIgnoreReturnValue
  @Override
  Set<V> removeAll(
      @CompatibleWith("K") Object key);

  @CanIgnoreReturnValue
  @Override
  Set<V> replaceValues(
      K key, Iterable<? extends V> values);

  /**
   * Entries as a Set, so each key-value pair appears at most once, in line with SetMultimap
   * storing a pair only once.
   */
  @Override
  Set<Map.Entry<K, V>> entries();

  @Override
  Predicate<? super Map.Entry<K, V>> entryPredicate();

  @Override
  Map<K, Collection<V>> asMap();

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

  @Override
  Collection<V> values();
}
