/*
 * Serializable value holding a reason's text and its selection flag. equals and hashCode both
 * include the flag, so toggling selected changes how an instance compares and hashes.
 */
package feedback;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReasonType implements Serializable {
	private String content;
	private boolean selected;

	public final String getContent() {
		return this.content;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean z) {
		this.selected = z;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof ReasonType) {
				ReasonType reasonType = (ReasonType) other;
				if (Intrinsics.areEqual(this.content, reasonType.content)) {
					boolean z = this.selected;
					if (z == reasonType.selected) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		String str = this.content;
		// The content hash times 31, plus 1 if selected; content "a" (hash 97) that is selected
		// gives 97*31+1 = 3008, and null content counts as 0.
		int hashCode = (str != null ? str.hashCode() : 0) * 31;
		boolean z = this.selected;
		return hashCode + (z ? 1 : 0);
	}

	@Override
	public String toString() {
		return "ReasonType(content=" + this.content + ", selected=" + this.selected + ')';
	}
}
