package cn.zenrerix.lixin.event.login;

/**
 * Posted when a country code row is picked.
 */
public class CountryCodeSelectedEvent {
}
