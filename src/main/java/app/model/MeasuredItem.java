/*
 * BaseModel pairing a TerminalType descriptor with a nullable boxed Float score.
 */
package app.model;

import app.base.BaseModel;
import app.types.TerminalType;

public final class MeasuredItem extends BaseModel {
	public TerminalType descriptor;
	public Float score;
}
