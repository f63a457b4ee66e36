package app.call;

import org.apache.commons.lang3.builder.ToStringStyle;

public final class PlainToStringStyle extends ToStringStyle {}
