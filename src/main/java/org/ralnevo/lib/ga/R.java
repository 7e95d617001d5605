package org.ralnevo.lib.ga;

public final class R
{
}
