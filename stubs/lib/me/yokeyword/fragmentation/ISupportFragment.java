// Stand-in for Fragmentation (me.yokeyword:fragmentation): the type of fragments that can be loaded, started and popped.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
