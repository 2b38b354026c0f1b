package hx.person;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import hx.organ.UtilOrgan;

public class PersonOrganTest {

	/** x:display's %LoginPerson...%/%LoginOrgan...% values come from the tag.person/tag.organ classes */
	@Test
	public void configuredClassesAnswer() {
		assertEquals("", UtilPerson.getLoginUserId());
		assertEquals("", UtilPerson.getUserNameForUserId("1,2", ",", ";"));
		assertEquals("", UtilOrgan.getLoginOrganName());
		assertEquals("", UtilOrgan.getOrganNameForOrganId("1"));
	}
}
