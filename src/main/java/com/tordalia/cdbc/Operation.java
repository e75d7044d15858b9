/*
 * Enumerates the SQL operation kinds: four statement verbs plus COUNT.
 */
package com.tordalia.cdbc;

public enum Operation {

	SELECT,
	UPDATE,
	DELETE,
	INSERT,
	COUNT
}
