/*
 * Declares one accessor for a raw StateFlow, leaving its element type unchecked.
 */
package remote;

import kotlinx.coroutines.flow.StateFlow;

public interface FlowProvider {
   StateFlow getState();
}
