package view.config;

public interface Transformer
{
	Payload transform(final Payload factor);
}
