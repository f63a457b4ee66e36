/*
 * Maps a Payload value to another value of the same type.
 */
package view.config;

public interface Transformer<Payload>
{
	Payload transform(final Payload factor);
}
