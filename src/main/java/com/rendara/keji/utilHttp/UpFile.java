/*
 * Declares an empty class with no members or behaviour.
 */
package com.rendara.keji.utilHttp;

public class UpFile {}
