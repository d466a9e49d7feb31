package com.quavator.metardroidlibrary;

/**
 * Declares no members; the implicit default constructor is its only one.
 */
public class HTTPUtils
{
}
