/*
 * Exposes a single default RestTemplate bean, with no interceptors or custom settings, for
 * injection wherever outgoing HTTP calls are made.
 */
package dec.service.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * RestTemplateConfiguration
 *
 */
@Configuration
public class RestTemplateConfiguration {
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
