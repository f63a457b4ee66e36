/*
 * Bundles many unrelated callbacks and Failable functional interfaces into one class whose final
 * kind, set at construction, picks the branch each switching method runs. create builds a
 * component from a TokenStore, then turns a task's Bundle into a token string or an IOException,
 * applyTransfer maps a double through a piecewise curve, and apply(Object) encodes a push message
 * into bytes. The composition methods (and, or, andThen, negate) hand this instance and their
 * argument to helper classes. The only state is kind, so one instance always takes the same
 * branches.
 */
package app.camera;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import color.ComponentFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

import app.lordavia.LordaViaApi21;
import app.lordavia.LordaViaComponent;
import app.lordavia.LordaViaFactory;

import app.push.PushEncoders;

import app.pushdata.PushMessage;

import components.TokenStore;

import encoders.AnalyticsEvent;

import app.billing.BillingManager;

import app.tasks.Continuation;
import app.tasks.OnFailureListener;
import app.tasks.Task;

import listeners.ErrorListener;

import values.ValueCallback;
import values.ValueMapper;

import failables.BiConsumerHelper;
import failables.BiFunctionHelper;
import failables.BiPredicateHelper;
import failables.ConsumerHelper;
import failables.DoubleConsumerHelper;
import failables.DoubleFunctionHelper;
import failables.DoublePredicateHelper;
import failables.DoubleToIntHelper;
import failables.DoubleToLongHelper;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableDoubleConsumer;
import org.apache.commons.lang3.function.FailableDoubleFunction;
import org.apache.commons.lang3.function.FailableDoublePredicate;
import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class FunctionalAdapter implements OnFailureListener, ErrorListener, ComponentFactory, Continuation, ValueCallback, ValueMapper, FailableConsumer, FailableBiConsumer, FailableBiFunction, FailableBiPredicate, FailableDoubleConsumer, FailableDoubleFunction, FailableDoublePredicate, FailableDoubleToIntFunction, FailableDoubleToLongFunction {
    public final int kind;

    public FunctionalAdapter(int kind) {
        this.kind = kind;
    }

	/**
	 * Kinds 1, 2, 3, 11 and 13 return whatever the matching registrar's static a builds from the
	 * token store, so the type of the result depends on the kind and callers must know which kind
	 * they hold.
	 */
	@Override
	public Object create(TokenStore tokenStore) {
		 switch (kind) {
		 case 1:
			 return TransportRegistrar.a(tokenStore);
	     case 2:
	    	 return FirebaseInstallationsRegistrar.a(tokenStore);
	     case 3:
	    	 return FirebaseDynamicLinkRegistrar.a(tokenStore);
	     case 11:
	    	 return AbtRegistrar.a(tokenStore);
	     case 13:
	    	 return FirebaseMessagingRegistrar.a(tokenStore);
	     default:
	    	 // Every kind other than 1, 2, 3, 11 and 13 builds a LordaViaFactory over the shared
	    	 // LordaViaApi21.
	    	 Set components = tokenStore.setOf(LordaViaComponent.class);

	        // Lazily creates the shared instance with double-checked locking.
	        LordaViaApi21 instance = LordaViaApi21.instance;
	        if (instance == null) {
	            synchronized (LordaViaApi21.class) {
	                instance = LordaViaApi21.instance;
	                if (instance == null) {
	                    instance = new LordaViaApi21(0);
	                    LordaViaApi21.instance = instance;
	                }
	            }
	        }

	        // The factory gets the set of LordaViaComponent entries from the token store plus the
	        // single shared instance, so every factory built here shares that instance.
	        return new LordaViaFactory(components, instance);
		 	}
	}

	/**
	 * Ignores the exception whatever the kind: nothing is logged, rethrown or stored.
	 */
	@Override
	public void onError(Exception exception) { }

	/**
	 * Kinds 8 and 9 apply two piecewise curves that undo each other, and every other kind returns
	 * the input unchanged. Both work on the absolute value and restore the sign with
	 * Math.copySign, so -x maps to the negation of the result for x.
	 */
	@Override
	public double applyTransfer(double value) {
		double scale;
		double magnitude;
		switch (kind) {
		case 8:
			if (value < 0.0D) {
				magnitude = -value;
			} else {
				magnitude = value;
			}
           // At or above the threshold the result is (m^0.41667 - 0.05213) / 0.94787, below it m /
           // 0.07740; for example 0.214 gives (0.5260 - 0.0521) / 0.9479, about 0.5, and 0.002
           // gives about 0.0258.
           if (magnitude >= 0.0031308049535603718D) {
           	scale = 0.9478672985781991D;
           	magnitude = Math.pow(magnitude, 0.4166666666666667D) - 0.05213270142180095D;
           } else {
           	scale = 0.07739938080495357D;
           }
		return Math.copySign(magnitude / scale, value);
		case 9:
           if (value < 0.0D) {
           	magnitude = -value;
           } else {
           	magnitude = value;
           }
           // At or above 0.04045 the result is (0.94787 * m + 0.05213)^2.4, below it m * 0.07740;
           // for example 0.5 gives 0.5261^2.4, about 0.214, which case 8 maps back to 0.5.
           if (magnitude >= 0.04045D) {
           	scale = 0.9478672985781991D;
           	magnitude = Math.pow(scale * magnitude + 0.05213270142180095D, 2.4D);
           } else {
           	scale = 0.07739938080495357D;
           	magnitude = magnitude * scale;
           }

		return Math.copySign(magnitude, value);
		default:
          return value;
		}
	}

	/**
	 * Ignores the failure for every kind, leaving no trace.
	 */
	@Override
	public void onFailure(Exception exception) { }

	/**
	 * Kind 12 ignores the task and answers 403. Other kinds read the task's Bundle and return the
	 * first present value of registration_id, then unregistered, as the token; an error value
	 * becomes an IOException, with RST reported as INSTANCE_ID_RESET.
	 */
	@Override
	public Object then(Task task) throws IOException {
		switch (kind) {
		case 12:
			return 403;
		default:
	        Bundle bundle = (Bundle)task.getResult(IOException.class);
	        if (bundle != null) {
	            String token = bundle.getString("registration_id");
	            if (token != null) {
	                return token;
	            }

	            token = bundle.getString("unregistered");
	            if (token != null) {
	                return token;
	            }

	            String error = bundle.getString("error");
	            if ("RST".equals(error)) {
	                throw new IOException("INSTANCE_ID_RESET");
	            }

	            if (error != null) {
	                throw new IOException(error);
	            }

	            // A bundle holding none of the three keys is logged with a stack trace for context
	            // and then still ends as SERVICE_NOT_AVAILABLE below.
	            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
	        }

	        // Reached both for a null bundle and for one with no recognised key.
	        throw new IOException("SERVICE_NOT_AVAILABLE");
		}
	}

	/**
	 * Kind becomes 14, which no switch names, so every method on this instance takes its default
	 * branch.
	 */
	public FunctionalAdapter(BillingManager manager) {
		kind = 14;
	}

	@Override
	public void accept(double value) { DoubleConsumerHelper.accept(value); }

	/**
	 * Kind 18 casts the value to Throwable and rethrows it through Failable.rethrow, so a
	 * non-Throwable argument fails the cast; other kinds pass the value to ConsumerHelper.
	 */
	@Override
	public void accept(Object value) {
		switch (kind) {
		case 18:
			Failable.rethrow((Throwable) value);
			break;
		default:
           ConsumerHelper.accept(value);
		}

	}

	@Override
	public void accept(Object first, Object second) {
		BiConsumerHelper.accept(first, second);
	}

	/**
	 * This and the other composition and conversion methods below have only a default branch, so
	 * kind never changes their behaviour; the composition methods pass this as the first operand.
	 */
	@Override
	public FailableBiPredicate and(FailableBiPredicate predicate) {
		switch (kind) {
		default:
          return BiPredicateHelper.and(this, predicate);
		}
	}

	@Override
	public FailableDoublePredicate and(FailableDoublePredicate predicate) {
		switch (kind) {
		default:
          return DoublePredicateHelper.and(this, predicate);
		}

	}

	@Override
	public FailableBiConsumer andThen(FailableBiConsumer consumer) {
		switch (kind) {
     	default:
			return BiConsumerHelper.andThen(this, consumer);
		}

	}

	@Override
	public FailableBiFunction andThen(FailableFunction function) {
		switch (kind) {
        default:
      	  return BiFunctionHelper.andThen(this, function);
		}

	}

	@Override
	public FailableConsumer andThen(FailableConsumer consumer) {
		switch (kind) {
		default:
          return ConsumerHelper.andThen(this, consumer);
		}
	}

	@Override
	public FailableDoubleConsumer andThen(FailableDoubleConsumer consumer) {
		switch (kind) {
     	default:
			return DoubleConsumerHelper.andThen(this, consumer);
		}
	}

	@Override
	public Object apply(double value) {
		switch (kind) {
		default:
           return DoubleFunctionHelper.apply(value);
		}
	}

	@Override
	public int applyAsInt(double value) {
		switch (kind) {
      	default:
			return DoubleToIntHelper.applyAsInt(value);
		}
	}

	@Override
	public long applyAsLong(double value) {
		switch (kind) {
     	default:
			return DoubleToLongHelper.applyAsLong(value);
		}
	}

	@Override
	public Object apply(Object first, Object second) {
		switch (kind) {
    	default:
			return BiFunctionHelper.apply(first, second);
		}
	}

	/**
	 * Every kind casts the value to PushMessage, so other inputs throw ClassCastException. The
	 * getClass call makes a null shared encoder fail with a NullPointerException before any stream
	 * is created.
	 */
	@Override
	public Object apply(Object value) {
		switch (kind) {
		default:
			PushMessage message = (PushMessage) value;

			AnalyticsEvent encoder = PushEncoders.encoder;
			encoder.getClass();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			// An IOException from encode is caught, and the bytes written before it are still
			// returned.
			try {
				encoder.encode(message, stream);
			} catch (IOException e) {

			}

			return stream.toByteArray();
		}
	}

	@Override
	public FailableBiPredicate negateBiPredicate() {
		switch (kind) {
		default:
			return BiPredicateHelper.negate(this);
		}

	}

	@Override
	public FailableDoublePredicate negateDoublePredicate() {
		switch (kind) {
         default:
	     return DoublePredicateHelper.negate(this);
		}
	}

	@Override
	public FailableBiPredicate or(FailableBiPredicate predicate) {
		switch (kind) {
    	default:
			return BiPredicateHelper.or(this, predicate);
		}
	}

	@Override
	public FailableDoublePredicate or(FailableDoublePredicate predicate) {
		switch (kind) {
    	default:
			return DoublePredicateHelper.or(this, predicate);
		}
	}

	/**
	 * Kind 21 uses BiPredicateHelper.test; every other kind, 14 included, uses testFallback.
	 */
	@Override
	public boolean test(Object first, Object second) {
		switch (kind) {
		case 21:
			return BiPredicateHelper.test(first, second);
		default:
			return BiPredicateHelper.testFallback(first, second);
		}
	}

	/**
	 * Kind 26 selects DoublePredicateHelper.test, and all other kinds use testFallback.
	 */
	@Override
	public boolean test(double value) {
		switch (kind) {
	    case 26:
		   return DoublePredicateHelper.test(value);
         default:
	     return DoublePredicateHelper.testFallback(value);
		}
	}

}
