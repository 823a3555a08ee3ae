package com.welbenor.datastruct;

/**
 * The base of the linked nodes in this package.
 */
public class LLNode{
}
