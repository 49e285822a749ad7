/*
 * Memberless class placing SequencesKt under SequencesKtRoot.
 */
package sequence;

import base.SequencesKtRoot;

public class SequencesKtBase extends SequencesKtRoot {
}
