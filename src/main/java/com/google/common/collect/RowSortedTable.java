/*
 * Table whose row keys are sorted: rowKeySet is narrowed to SortedSet and rowMap to SortedMap, so
 * callers can use ordered range views on rows. Column keys stay unsorted, since columnKeySet and
 * columnMap keep plain Set and Map types. All other members restate Table's contract.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.CompatibleWith;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

@GwtCompatible
public interface RowSortedTable<R, C, V> extends Table<R, C, V> {

  @Override
  SortedSet<R> rowKeySet();

  /**
   * Only the outer map over row keys is sorted; each inner row map remains a plain Map<C, V>.
   */
  @Override
  SortedMap<R, Map<C, V>> rowMap();

  @Override
  Set<Table.Cell<R, C, V>> cellSet();

  @Override
  void clear();

  @Override
  Map<R, V> column(C columnKey);

  @Override
  Set<C> columnKeySet();

  @Override
  Map<C, Map<R, V>> columnMap();

  @Override
  boolean contains(@CompatibleWith("R") Object rowKey, @CompatibleWith("C") Object columnKey);

  @Override
  boolean containsColumn(@CompatibleWith("C") Object columnKey);

  @Override
  boolean containsRow(@CompatibleWith("R") Object rowKey);

  @Override
  boolean containsValue(@CompatibleWith("V") Object value);

  @Override
  V get(@CompatibleWith("R") Object rowKey, @CompatibleWith("C") Object columnKey);

  @Override
  boolean isEmpty();

  /**
   * The returned V may be ignored without an Error Prone warning.
   */
  @CanIgnoreReturnValue
  @Override
  V put(R rowKey, C columnKey, V value);

  @Override
  void putAll(Table<? extends R, ? extends C, ? extends V> table);

  @CanIgnoreReturnValue
  @Override
  V remove(@CompatibleWith("R") Object rowKey, @CompatibleWith("C") Object columnKey);

  @Override
  Map<C, V> row(R rowKey);

  @Override
  int size();

  @Override
  Collection<V> values();
}
