// Stand-in for android.test.ActivityInstrumentationTestCase2 (the old instrumentation test base, not in the
// SDK's android.jar): a JUnit 3 TestCase that launches the activity under test through the instrumentation
// injected into it.
package android.test;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import junit.framework.TestCase;

public abstract class ActivityInstrumentationTestCase2<T extends Activity> extends TestCase {
    private final Class<T> activityClass;
    private Instrumentation instrumentation;
    private T activity;

    public ActivityInstrumentationTestCase2(Class<T> activityClass) {
        this.activityClass = activityClass;
    }

    public void injectInstrumentation(Instrumentation instrumentation) {
        this.instrumentation = instrumentation;
    }

    public Instrumentation getInstrumentation() {
        return instrumentation;
    }

    @SuppressWarnings("unchecked")
    public T getActivity() {
        if (activity == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(instrumentation.getTargetContext().getPackageName(), activityClass.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity = (T) instrumentation.startActivitySync(intent);
            instrumentation.waitForIdleSync();
        }
        return activity;
    }

    @Override
    protected void tearDown() throws Exception {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        super.tearDown();
    }
}
