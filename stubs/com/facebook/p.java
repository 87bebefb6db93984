// Stand-in for Facebook's exception (obfuscated com.facebook.p) as the code receives it.
package com.facebook;

public class p extends RuntimeException {
}
