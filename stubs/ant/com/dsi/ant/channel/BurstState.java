/*
 * Stand-in for the ANT Android library (stubs/): the adapter's burst state, which the app ignores.
 */
package com.dsi.ant.channel;

public final class BurstState
{
}
