<%@ page pageEncoding="UTF-8" contentType="text/plain; charset=UTF-8" %>
<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt stylesheet="style.xsl"><x:xml><doc>inliné</doc></x:xml></x:xslt>
