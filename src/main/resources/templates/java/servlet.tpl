# Template of the Servlet wizard (module "servlet"): an HTTP servlet.
# Lines starting with '#' in the first column are dropped when the template is read.
# The method names doGet, doPost, doPut, doDelete, init, destroy and getServletInfo are the ones
# the page drops when their option is unchecked. <aw:className/> is replaced by the name of the
# new class.
<aw:parentClass>javax.servlet.http.HttpServlet</aw:parentClass>
<aw:import>java.io.IOException</aw:import>
<aw:import>java.io.PrintWriter</aw:import>
<aw:import>javax.servlet.ServletConfig</aw:import>
<aw:import>javax.servlet.ServletException</aw:import>
<aw:import>javax.servlet.http.HttpServletRequest</aw:import>
<aw:import>javax.servlet.http.HttpServletResponse</aw:import>

<aw:field>
private static final long serialVersionUID = 1L;
</aw:field>

<aw:constructor name="default">
/**
 * Creates the servlet.
 */
public <aw:className/>() {
    super();
}
</aw:constructor>

<aw:method name="destroy">
/**
 * Called by the container when the servlet is taken out of service.
 */
public void destroy() {
    super.destroy();
}
</aw:method>

<aw:method name="doDelete">
/**
 * Handles an HTTP DELETE request.
 */
protected void doDelete(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
    super.doDelete(request, response);
}
</aw:method>

<aw:method name="doGet">
/**
 * Handles an HTTP GET request.
 */
protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
    response.setContentType("text/plain");
    PrintWriter out = response.getWriter();
    out.println(getServletInfo());
    out.close();
}
</aw:method>

<aw:method name="doPost">
/**
 * Handles an HTTP POST request like a GET request.
 */
protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
    doGet(request, response);
}
</aw:method>

<aw:method name="doPut">
/**
 * Handles an HTTP PUT request.
 */
protected void doPut(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
    super.doPut(request, response);
}
</aw:method>

<aw:method name="getServletInfo">
/**
 * Returns information about this servlet.
 */
public String getServletInfo() {
    return "<aw:className/>";
}
</aw:method>

<aw:method name="init">
/**
 * Called by the container when the servlet is put into service.
 */
public void init(ServletConfig config) throws ServletException {
    super.init(config);
}
</aw:method>
