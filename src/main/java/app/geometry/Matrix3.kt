package app.geometry

object Matrix3 {
    // Values are given in row-major order.
    fun create(c00: Float, c01: Float, c02: Float, c10: Float, c11: Float, c12: Float, c20: Float, c21: Float, c22: Float): FloatArray =
        fromRowMajor(floatArrayOf(c00, c01, c02, c10, c11, c12, c20, c21, c22))

    /**
     * Returns the same array without copying, so callers share storage with the input.
     */
    fun fromRowMajor(rowMajor: FloatArray): FloatArray = rowMajor

    /**
     * The only function here that allocates a new array.
     */
    fun copy(matrix: FloatArray): FloatArray = fromRowMajor(matrix.copyOf())

    // Row-major storage: element (col, row) lives at row * 3 + col.
    fun get(matrix: FloatArray, col: Int, row: Int): Float = matrix[row * 3 + col]

    fun setDouble(matrix: FloatArray, col: Int, row: Int, value: Double) = set(matrix, col, row, value.toFloat())

    /**
     * col and row must be 0..2; for example, col 2 and row 1 is index 5.
     */
    fun set(matrix: FloatArray, col: Int, row: Int, value: Float) {
        matrix[row * 3 + col] = value
    }
}
