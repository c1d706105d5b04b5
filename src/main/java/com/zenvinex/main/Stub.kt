/*
 * Declares Stub, a subclass with no members of its own, so all its behavior comes from
 * MainTabActivity.
 */
package com.zenvinex.main

class Stub : MainTabActivity()
