// A Kotlin compiler plugin of the build, run after kotlin-android-extensions 1.9.22: that plugin
// still generates the kotlinx.android.synthetic view accessors that four screens use, but first
// reports itself as removed, which fails the compile. This drops that one message; every other
// message stays.
import java.lang.reflect.Field;

import org.jetbrains.kotlin.cli.common.CLIConfigurationKeys;
import org.jetbrains.kotlin.com.google.common.collect.Multimap;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * Registered as a compiler plugin; registerProjectComponents runs once at load and edits messages
 * that the compiler has already collected.
 */
public class SyntheticsMessageFilter implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        // The collector's concrete class is not a public API, so its grouped messages are reached
        // through reflection on private members.
        Object collector = configuration.get(CLIConfigurationKeys.MESSAGE_COLLECTOR_KEY);
        try {
            Field grouped = collector.getClass().getDeclaredField("groupedMessages");
            grouped.setAccessible(true);
            // The message text lives in a nested class named after the collector's class plus
            // "$Message".
            Field text = Class.forName(collector.getClass().getName() + "$Message").getDeclaredField("message");
            text.setAccessible(true);
            ((Multimap<?, ?>) grouped.get(collector)).values().removeIf(message -> {
                try {
                    String value = (String) text.get(message);
                    // Both phrases must appear, so other messages about the same plugin stay.
                    return value.contains("'kotlin-android-extensions'") && value.contains("no longer supported");
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (ReflectiveOperationException e) {
            // Any missing field or class fails the compile at once instead of letting the message
            // through.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean getSupportsK2() {
        // Declares that this registrar only runs with the K1 compiler.
        return false;
    }
}
