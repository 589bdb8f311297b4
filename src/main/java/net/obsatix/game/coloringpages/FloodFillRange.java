/*
 * A plain record whose constructor only stores its four arguments, including the PuzzleView it
 * refers back to; all of its span fields are public and mutable.
 */
package net.obsatix.game.coloringpages;

/**
 * One span queued by fillSpan: left and right are its first and last columns (inclusive), row its
 * row.
 */
public class FloodFillRange {
    final PuzzleView view;
    public int left;
    public int right;
    public int row;

    public FloodFillRange(PuzzleView view, int left, int right, int row)
    {
        this.view = view;
        this.left = left;
        this.right = right;
        this.row = row;
    }
}
