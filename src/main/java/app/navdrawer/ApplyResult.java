/*
 * Models the outcome of an apply step as two variants: NotApplied, a stateless singleton, and
 * Applied, which carries one boolean, giving three distinguishable values.
 */
package app.navdrawer;

public interface ApplyResult {

    public static final class NotApplied implements ApplyResult {
        public static final NotApplied INSTANCE = new NotApplied();

        /**
         * Any NotApplied equals any other, so a separately constructed instance still matches
         * INSTANCE, and the constant hashCode stays consistent with that.
         */
        public boolean equals(Object other) {
            return this == other || (other instanceof NotApplied);
        }

        public int hashCode() {
            return -1526250705;
        }

        public String toString() {
            return "NotApplied";
        }
    }

    public static final class Applied implements ApplyResult {

        public final boolean applied;

        public Applied(boolean applied) {
            this.applied = applied;
        }

        public final boolean getApplied() {
            return this.applied;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Equal only to another Applied with the same flag, so Applied(true) and
            // Applied(false) differ.
            return (other instanceof Applied) && this.applied == ((Applied) other).applied;
        }

        public int hashCode() {
            return Boolean.hashCode(this.applied);
        }

        public String toString() {
            return "Applied(value=" + this.applied + ")";
        }
    }
}
