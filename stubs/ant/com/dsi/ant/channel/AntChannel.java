/*
 * Stand-in for the ANT Android library (stubs/): an ANT channel; the app only declares one.
 */
package com.dsi.ant.channel;

public final class AntChannel
{
}
