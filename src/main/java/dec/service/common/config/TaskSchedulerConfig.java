/*
 * Provides the application's ThreadPoolTaskScheduler bean with default settings. Spring's default
 * pool size is one thread, so scheduled tasks run one at a time.
 */
package dec.service.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * TaskScheduler Configuration
 *
 */
@Configuration
public class TaskSchedulerConfig {

    /**
     * Default TaskScheduler
     * @return ThreadPoolTaskScheduler
     */
    @Bean
    public ThreadPoolTaskScheduler threadPoolTaskScheduler() {
        return new ThreadPoolTaskScheduler();
    }
}
