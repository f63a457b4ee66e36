/*
 * Abstract BaseModel subtype that adds no fields or methods of its own.
 */
package app.model;

import app.base.BaseModel;

public abstract class AbstractSyncItem extends BaseModel {
}
