/*
 * Network that can be modified. It adds addNode, two addEdge forms taking either separate
 * endpoints or an EndpointPair, removeNode and removeEdge, each returning a boolean that callers
 * may ignore. The other members restate Network's read-only queries unchanged, covering adjacency,
 * degrees, edge lookup and ordering. @Beta marks the interface as subject to change.
 */
package com.google.common.graph;

import com.google.common.annotations.Beta;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Set;

@Beta
public interface MutableNetwork<N, E> extends Network<N, E> {
  @CanIgnoreReturnValue
  boolean addNode(N node);

  @CanIgnoreReturnValue
  boolean addEdge(N nodeU, N nodeV, E edge);

  @CanIgnoreReturnValue
  boolean addEdge(EndpointPair<N> endpoints, E edge);

  @CanIgnoreReturnValue
  boolean removeNode(N node);

  @CanIgnoreReturnValue
  boolean removeEdge(E edge);

  @Override
  Set<E> adjacentEdges(E edge);

  @Override
  Set<N> adjacentNodes(N node);

  @Override
  boolean allowsParallelEdges();

  @Override
  boolean allowsSelfLoops();

  @Override
  Graph<N> asGraph();

  @Override
  int degree(N node);

  /**
   * The OrNull forms can return null, so callers should check the result before use.
   */
  @Override
  E edgeConnectingOrNull(EndpointPair<N> endpoints);

  @Override
  E edgeConnectingOrNull(N nodeU, N nodeV);

  @Override
  ElementOrder<E> edgeOrder();

  @Override
  Set<E> edges();

  @Override
  Set<E> edgesConnecting(EndpointPair<N> endpoints);

  @Override
  Set<E> edgesConnecting(N nodeU, N nodeV);

  @Override
  boolean hasEdgeConnecting(EndpointPair<N> endpoints);

  @Override
  boolean hasEdgeConnecting(N nodeU, N nodeV);

  @Override
  int inDegree(N node);

  @Override
  Set<E> inEdges(N node);

  @Override
  Set<E> incidentEdges(N node);

  @Override
  EndpointPair<N> incidentNodes(E edge);

  @Override
  boolean isDirected();

  @Override
  ElementOrder<N> nodeOrder();

  @Override
  Set<N> nodes();

  @Override
  int outDegree(N node);

  @Override
  Set<E> outEdges(N node);

  @Override
  Set<N> predecessors(N node);

  @Override
  Set<N> successors(N node);
}
