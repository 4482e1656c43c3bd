<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt/>
