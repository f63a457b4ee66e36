package app.util

class StatusException : Throwable {
    val code: Int
    
    constructor(message: String) : super(message, null) {
        this.code = 2
        // code is not set yet while the super constructor runs, so the stack trace is filled in here
        super.fillInStackTrace()
    }
    
    /**
     * Codes other than 0, 1 and 3 fill the stack trace here, because the call made by the super
     * constructor saw code still 0 and kept none.
     */
    constructor(message: String?, code: Int) : super(message) {
        this.code = code
        if (code != 0 && code != 1 && code != 3) {
            super.fillInStackTrace()
        }
    }
    
    @Synchronized
    override fun fillInStackTrace(): Throwable {
        return when (code) {
            0 -> {
                // Codes 0, 1 and 3 keep no stack trace
                this
            }
            1 -> {
                this
            }
            3 -> {
                this
            }
            else -> {
                // Default behavior
                super.fillInStackTrace()
            }
        }
    }
    
    override val cause: Throwable?
        get() = when (code) {
            // Code 2 always reports no cause, whatever was passed to the super constructor.
            2 -> null
            else -> super.cause
        }

}
