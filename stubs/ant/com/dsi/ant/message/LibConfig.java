/*
 * Stand-in for the ANT Android library (stubs/): the adapter's library configuration, which the
 * app only logs.
 */
package com.dsi.ant.message;

public final class LibConfig
{
}
