// Stand-in for BlurView 1.6 (com.eightbitlab:blurview, not served): the blurring used, only handed on.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
