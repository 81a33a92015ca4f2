// Stand-in for the platform: checks the personal data entities.
package gw.api.personaldata;

public class PersonalDataEntitySanityCheck {
}
