/*
 * Stand-in for the ANT Android library (stubs/): the adapter's event buffer settings, which the app ignores.
 */
package com.dsi.ant.channel;

public final class EventBufferSettings
{
}
