package net.obsatix.game.coloringpages;

/**
 * One span queued by fillSpan: c is the left column, b the right column (inclusive), a the row.
 */
public class PuzzleView$FloodFillRange {
    final PuzzleView view;
    public int c;
    public int b;
    public int a;

    public PuzzleView$FloodFillRange(PuzzleView paramPuzzleView, int paramInt1, int paramInt2, int paramInt3)
    {
        this.view = paramPuzzleView;
        this.c = paramInt1;
        this.b = paramInt2;
        this.a = paramInt3;
    }
}
