/*
 * Declares an empty public class with no fields or methods.
 */
package com.gardanex.ingenium.yourcoaching.ClientAlias;

public class Gurukul {}
