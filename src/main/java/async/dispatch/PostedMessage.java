package async.dispatch;

public final class PostedMessage
{
	public final TaskRunner message; // Task the message belongs to
	public final Object[] args;

	public PostedMessage(TaskRunner message, Object... args)
	{
		this.message = message;
		this.args = args;
	}
}
