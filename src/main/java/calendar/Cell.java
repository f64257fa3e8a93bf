/*
 * Plain holder for a grid row index, column index and integer weight, each set once by the
 * constructor.
 */
package calendar;

public final class Cell {
    int rowIndex;
    int colIndex;
    int weight;

    public Cell(int aRow, int aCol, int aWeight) {
        rowIndex = aRow;
        colIndex = aCol;
        weight = aWeight;
    }
}
