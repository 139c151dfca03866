/*
 * Stand-in for the maker's ad-load listener, under its obfuscated name.
 */
package e.i.a.c;

public interface g_2 {
  void a(boolean cacheSuccess);
}
