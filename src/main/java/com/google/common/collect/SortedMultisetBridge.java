/*
 * Multiset whose element set is a SortedSet, marked GWT-incompatible. The only narrowing is
 * elementSet. The count-based add, remove and setCount overloads and the collection methods repeat
 * Multiset's signatures with Error Prone hints, such as @CompatibleWith("E") on count, so
 * mismatched argument types are flagged.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtIncompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.CompatibleWith;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

@GwtIncompatible
interface SortedMultisetBridge<E> extends Multiset<E> {
  @Override
  int count(
      @CompatibleWith("E") Object o);

  @CanIgnoreReturnValue
  @Override
  int add(E element, int occurrences);

  @CanIgnoreReturnValue
  @Override
  int remove(
      @CompatibleWith("E") Object element,
      int occurrences);

  @Override
  SortedSet<E> elementSet();

  @CanIgnoreReturnValue
  @Override
  boolean add(E element);

  @Override
  boolean contains(Object element);

  @Override
  boolean containsAll(Collection<?> elements);

  @Override
  Set<Multiset.Entry<E>> entrySet();

  @Override
  Iterator<E> iterator();

  @CanIgnoreReturnValue
  @Override
  boolean remove(Object element);

  @CanIgnoreReturnValue
  @Override
  boolean removeAll(Collection<?> elements);

  @CanIgnoreReturnValue
  @Override
  boolean retainAll(Collection<?> elements);

  /**
   * There are two setCount forms: one sets a count outright and returns an int, and the other
   * takes an expected old count and returns a boolean.
   */
  @CanIgnoreReturnValue
  @Override
  int setCount(E element, int count);

  @CanIgnoreReturnValue
  @Override
  boolean setCount(E element, int oldCount, int newCount);

  @Override
  int size();
}
