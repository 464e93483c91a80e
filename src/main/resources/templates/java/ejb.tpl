# Template of the EJB wizard (module "ejb"): a stateless session bean (EJB 2.x).
# Lines starting with '#' in the first column are dropped when the template is read.
# Methods whose name attribute holds "required" are created when the page's "required methods"
# option is on, those holding "example" when its "example methods" option is on. The
# class-comment part is put before the class declaration: it must begin and end with a line
# break. <aw:className/> is replaced by the name of the new class.
<aw:interface>javax.ejb.SessionBean</aw:interface>
<aw:import>javax.ejb.CreateException</aw:import>
<aw:import>javax.ejb.EJBException</aw:import>
<aw:import>javax.ejb.SessionContext</aw:import>
<aw:import>java.rmi.RemoteException</aw:import>

<aw:class-comment name="c1">
/**
 * Stateless session bean <aw:className/>.
 * Declare it in ejb-jar.xml with its home and remote (or local) interfaces.
 */
</aw:class-comment>

<aw:field>
private static final long serialVersionUID = 1L;
</aw:field>

<aw:field>
private SessionContext sessionContext;
</aw:field>

<aw:method name="requiredEjbActivate">
/**
 * Not called for a stateless session bean.
 */
public void ejbActivate() throws EJBException, RemoteException {
}
</aw:method>

<aw:method name="requiredEjbCreate">
/**
 * Called by the container when it creates the bean instance.
 */
public void ejbCreate() throws CreateException {
}
</aw:method>

<aw:method name="requiredEjbPassivate">
/**
 * Not called for a stateless session bean.
 */
public void ejbPassivate() throws EJBException, RemoteException {
}
</aw:method>

<aw:method name="requiredEjbRemove">
/**
 * Called by the container before it discards the bean instance.
 */
public void ejbRemove() throws EJBException, RemoteException {
}
</aw:method>

<aw:method name="requiredSetSessionContext">
/**
 * Keeps the session context given by the container.
 */
public void setSessionContext(SessionContext context) throws EJBException, RemoteException {
    this.sessionContext = context;
}
</aw:method>

<aw:method name="exampleSayHello">
/**
 * Example business method; declare it in the component interface.
 */
public String sayHello(String name) {
    return "Hello " + name;
}
</aw:method>
