import java.util.Arrays;

import AMS.Client.Authenticated;
import AMS.Client.ClientConfiguration;

/**
 * Authenticates a user and prints what the library tells of them, then logs the codes.
 *
 *    java -cp target/classes example/Example.java example/client.conf USER PASSWORD IP CODE...
 */
public class Example
{
	public static void main(String[] args)
	{
		try
		{
			ClientConfiguration configuration = new ClientConfiguration(args[0]);
			String[] codes = Arrays.copyOfRange(args, 4, args.length);
			Authenticated user = configuration.authenticate(args[1], args[2], args[3], codes, false, false);

			for (String code : codes)
				System.out.println("access " + code + ": " + user.getCanAccess(code));
			System.out.println(user.getIsPersonal() ? "personal account" : "access account");
			System.out.println("site code: " + user.getSiteCode());
			System.out.println("groups: " + Arrays.toString(user.getGroups()));
			System.out.println("department: " + user.getDepartment());
			System.out.println("institution: " + user.getInstitution());
			System.out.println("site email: " + user.getSiteEmail());
			user.log(codes);
			System.out.println("logged");
		}
		catch (Exception e)
		{
			System.out.println(e.getClass().getName());
		}
	}
}
