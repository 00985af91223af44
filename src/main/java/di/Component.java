/*
 * The single accessor through which callers reach the Graph.
 */
package di;

import core.Graph;

/**
 * Hands out the app's object graph. Built by ComponentFactory.
 */
public interface Component
{
    Graph getGraph();
}
