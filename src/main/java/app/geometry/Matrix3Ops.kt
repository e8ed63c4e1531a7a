/*
 * Builds new 3×3 matrices from row-major float arrays through the Matrix3 accessors. It can scale
 * each column by its own factor, or invert a matrix by dividing the adjugate by the determinant.
 * Inversion reads every entry into Double locals first, then writes either over the input array or
 * into a copy.
 */
package app.geometry

object Matrix3Ops {
    /**
     * Returns M times diag(sx, sy, sz) as a new array, so every entry in column c is multiplied by
     * the c-th factor (for example, all of column 1 by sy); the input array is left unchanged.
     */
    fun dotDiagonal(matrix: FloatArray, sx: Float, sy: Float, sz: Float) =
        Matrix3.create(
            Matrix3.get(matrix, 0, 0) * sx,
            Matrix3.get(matrix, 1, 0) * sy,
            Matrix3.get(matrix, 2, 0) * sz,
            Matrix3.get(matrix, 0, 1) * sx,
            Matrix3.get(matrix, 1, 1) * sy,
            Matrix3.get(matrix, 2, 1) * sz,
            Matrix3.get(matrix, 0, 2) * sx,
            Matrix3.get(matrix, 1, 2) * sy,
            Matrix3.get(matrix, 2, 2) * sz
        )

    // Writes into the given matrix when inPlace is set, otherwise into a copy.
    fun inverse(matrix: FloatArray, inPlace: Boolean = false): FloatArray {
        // @formatter:off
        val a00 = Matrix3.get(matrix, 0, 0).toDouble(); val a01 = Matrix3.get(matrix, 0, 1).toDouble(); val a02 = Matrix3.get(matrix, 0, 2).toDouble();
        val a10 = Matrix3.get(matrix, 1, 0).toDouble(); val a11 = Matrix3.get(matrix, 1, 1).toDouble(); val a12 = Matrix3.get(matrix, 1, 2).toDouble();
        val a20 = Matrix3.get(matrix, 2, 0).toDouble(); val a21 = Matrix3.get(matrix, 2, 1).toDouble(); val a22 = Matrix3.get(matrix, 2, 2).toDouble();
        // These three cofactors are used twice: they form the determinant's expansion, and divided
        // by det they become row 0 of the result.
        val b01 = a11 * a22 - a12 * a21; val b11 = -a10 * a22 + a12 * a20; val b21 = a10 * a21 - a11 * a20;
        // With a determinant of zero, the Double divisions below give infinite or NaN entries,
        // which are then stored as Float.
        val det: Double = a00 * b01 + a01 * b11 + a02 * b21;
        // @formatter:on
        val outputMatrix = if (inPlace) matrix else Matrix3.copy(matrix)
        // Every entry was read into locals before this first write, which the in-place path needs
        // because it overwrites the array it reads from. Example: for diag(2, 4, 5), b01 = 20 and
        // det = 40, so entry (0,0) becomes 0.5.
        Matrix3.setDouble(outputMatrix, 0, 0, b01 / det)
        Matrix3.setDouble(outputMatrix, 0, 1, (-a01 * a22 + a02 * a21) / det)
        Matrix3.setDouble(outputMatrix, 0, 2, (a01 * a12 - a02 * a11) / det)
        Matrix3.setDouble(outputMatrix, 1, 0, b11 / det)
        Matrix3.setDouble(outputMatrix, 1, 1, (a00 * a22 - a02 * a20) / det)
        Matrix3.setDouble(outputMatrix, 1, 2, (-a00 * a12 + a02 * a10) / det)
        Matrix3.setDouble(outputMatrix, 2, 0, b21 / det)
        Matrix3.setDouble(outputMatrix, 2, 1, (-a00 * a21 + a01 * a20) / det)
        Matrix3.setDouble(outputMatrix, 2, 2, (a00 * a11 - a01 * a10) / det)
        return outputMatrix
    }
}
